// Stand-in for the PRNG fixes (not served). They mend SecureRandom on Android 4.3 and older;
// the manifest's minSdkVersion is 19, so there is nothing for it to apply.
package de.blinkt.openvpn.core;

public final class PRNGFixes {

    public static void apply() {
    }
}
