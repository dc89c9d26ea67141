package com.google.ads;

/** Stand-in for the old AdMob SDK's AdRequest (an ad service, not rebuilt): asks for nothing. */
public class AdRequest {
}
