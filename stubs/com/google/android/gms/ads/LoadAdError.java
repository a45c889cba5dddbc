// Stand-in for Google Mobile Ads, which no registry here serves: it shows and pays nothing real.
package com.google.android.gms.ads;

public class LoadAdError {
}
