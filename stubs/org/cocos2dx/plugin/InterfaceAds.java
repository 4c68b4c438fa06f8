// Stand-in for the game engine's plugin framework: what the host calls on an ad plug-in.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
	void configDeveloperInfo(Hashtable<String, String> devInfo);

	void showAds(Hashtable<String, String> info, int pos);

	void hideAds(Hashtable<String, String> info);
}
