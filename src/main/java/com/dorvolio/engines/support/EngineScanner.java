/*
 * Finds engine providers installed on the device by querying the package manager for activities
 * that handle two intent actions. findEngines first records, for each package, the name of its
 * activation activity. Then, for each engine-provider activity, collectEngines reads an authority
 * from the activity's meta-data and loads the package's "enginelist" XML resource. parseEngineXml
 * turns each engine tag whose target list names this device's ABI into an EngineInfo, attaching
 * the activity name recorded earlier. Lookup and parse errors are logged, and whatever list has
 * been built so far is returned.
 */
package com.dorvolio.engines.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class EngineScanner {

	private static final String TAG = EngineScanner.class.getSimpleName();

	private Context context;
	private String cpuAbi;
	/**
	 * Maps a package name to its activation activity name; it is filled in findEngines before any
	 * XML is parsed and is kept across calls.
	 */
	Map activityNamesByPackage = new HashMap();

	public EngineScanner(Context context) {
		this.context = context;
		// Any ABI starting with "armeabi-v6" is reduced to "armeabi", so on such devices an engine
		// must list plain "armeabi" as a target to match.
		cpuAbi = Build.CPU_ABI;
		if (cpuAbi.startsWith("armeabi-v6")) {
			cpuAbi = "armeabi";
		}
	}

	public final List findEngines() {
		Intent i = new Intent("intent.chess.provider.ACTIVATION");
		List ectList = context.getPackageManager().queryIntentActivities(i, PackageManager.GET_META_DATA);
		for (Iterator it = ectList.iterator(); it.hasNext();) {
			ResolveInfo ri = (ResolveInfo) it.next();
			String packageName = ri.activityInfo.packageName;
			if (packageName != null) {
				// A later activity from the same package overwrites the earlier entry, so each
				// package keeps one name.
				activityNamesByPackage.put(packageName, ri.activityInfo.name);
			}
		}

		List engineList = new ArrayList();
		i = new Intent("intent.chess.provider.ENGINE");
		Iterator it = context.getPackageManager().queryIntentActivities(i, PackageManager.GET_META_DATA).iterator();
		while (it.hasNext()) {
			ResolveInfo ri = (ResolveInfo) it.next();
			// collectEngines appends to the list it is given and returns that same list.
			engineList = collectEngines(engineList, ri, ri.activityInfo.packageName);
		}

		return engineList;
	}

	private List collectEngines(List engineList, ResolveInfo ri, String packageName) {
		// A provider with no package name, no meta-data or no authority entry adds nothing.
		if (packageName != null) {
			Log.d(EngineScanner.TAG, "found engine provider, packageName=" + packageName);
			Bundle metaData = ri.activityInfo.metaData;
			if (metaData != null) {
				String authority = metaData.getString("chess.provider.engine.authority");
				Log.d(EngineScanner.TAG, "authority=" + authority);
				if (authority != null) {
					try {
						Resources res = context.getPackageManager().getResourcesForApplication(ri.activityInfo.applicationInfo);
						// getIdentifier returns 0 when the package has no such resource; getXml
						// then throws Resources.NotFoundException, which the catch below logs.
						int xmlId = res.getIdentifier("enginelist", "xml", packageName);
						XmlResourceParser xml = res.getXml(xmlId);
						engineList = parseEngineXml(xml, authority, engineList, packageName);
						xml.close();
					} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
						Log.e(EngineScanner.TAG, e.getLocalizedMessage(), e);
					}
				}
			}
		}
		return engineList;
	}

	private List parseEngineXml(XmlResourceParser xml, String authority, List engineList, String packageName) {
		try {
			int eventType = xml.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG) {
					String tag = xml.getName();
					if (tag.equalsIgnoreCase("engine")) {
						String fileName = xml.getAttributeValue(null, "filename");
						String name = xml.getAttributeValue(null, "name");
						String targets = xml.getAttributeValue(null, "target");
						// one entry for every listed target that matches this device's ABI
						String[] cpuArray = targets.split("\\|");
						// Targets are split on "|", so "armeabi|x86" on an x86 device yields one
						// entry; naming the same ABI twice yields two entries.
						for (int j = 0; j < cpuArray.length; j++) {
							if (cpuAbi.equals(cpuArray[j])) {
								// Stays 0 when the package cannot be looked up.
								int versionCode = 0;
								try {
									PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
									versionCode = pi.versionCode;
								} catch (PackageManager.NameNotFoundException nnfe) {
									Log.e(EngineScanner.TAG, nnfe.getMessage());
								}
								// Null when the package had no activity for the activation intent.
								String activityName = (String) activityNamesByPackage.get(packageName);
								engineList.add(new EngineInfo(name, fileName, authority, packageName, versionCode, activityName));
							}
						}
					}
				}
				try {
					eventType = xml.next();
				} catch (IOException e) {
					Log.e(EngineScanner.TAG, e.getLocalizedMessage(), e);
				}
			}
			return engineList;
		} catch (XmlPullParserException e) {
			Log.e(EngineScanner.TAG, e.getLocalizedMessage(), e);
		}
		return engineList;
	}

}
