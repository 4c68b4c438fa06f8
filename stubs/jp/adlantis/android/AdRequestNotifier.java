// Stand-in for the ad SDK: what sends an ad request and notifies its listeners.
package jp.adlantis.android;

public interface AdRequestNotifier {
}
