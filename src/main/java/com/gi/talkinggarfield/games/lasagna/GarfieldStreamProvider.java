/*
 * Opens game resource streams for cocos2d's ContentHelper from assets, the expansion file or
 * external storage, chosen by a location fixed when the single shared instance is first created.
 */
package com.gi.talkinggarfield.games.lasagna;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.utils.SoundManagerBase;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.ContentHelper;

public class GarfieldStreamProvider implements ContentHelper.StreamProvider {
	
	
	private AnimationConfig.LocationResources location;
	private static GarfieldStreamProvider sharedGarfieldStreamProvider = null;
	

	/**
	 * The first call of either factory fixes the location; later calls return the same instance
	 * and ignore any location passed.
	 */
	public static GarfieldStreamProvider sharedGarfieldStreamProvider(){
		if (sharedGarfieldStreamProvider == null){
			sharedGarfieldStreamProvider = new GarfieldStreamProvider(AnimationConfig.LocationResources.In_assets);
		}
		return sharedGarfieldStreamProvider;
	}
	
	public static GarfieldStreamProvider sharedGarfieldStreamProvider(AnimationConfig.LocationResources location){
		if (sharedGarfieldStreamProvider == null){
			sharedGarfieldStreamProvider = new GarfieldStreamProvider(location);
		}
		return sharedGarfieldStreamProvider;
	}	

	
	private GarfieldStreamProvider(AnimationConfig.LocationResources location) {
		this.location = location;
	}
	

	@Override
	public InputStream openStream(String urlString) throws IOException {
		InputStream is = null;
		
		switch (this.location) {
			case In_assets:
				is = CCDirector.theApp.getAssets().open(urlString);
				break;
			case In_expansion_files:
				is = PlayingData.getApkExtensionFile(CCDirector.theApp).getInputStream(urlString);
				break;
			case In_external_storage:
				is = new FileInputStream(getExternalPath(urlString));
				break;
		}
		
		return is;
	}
	

	/**
	 * Resolves the path of a resource according to its location.
	 * 
	 * @param urlString
	 * @return the resolved path
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public String getExternalPath(String urlString) throws FileNotFoundException, IOException {
		// Asset names stay as given; expansion names resolve through SoundManagerBase's absolute
		// expansion path helper.
		String result = urlString;
		
		switch (this.location) {
			case In_assets:
				result = urlString;
				break;
			case In_expansion_files:
				result = SoundManagerBase.getExpansionApkSoundAbsolutePath(CCDirector.theApp, urlString);
				break;
			case In_external_storage:
				result = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + urlString;
				break;
		}
		
		return result;
	}
	
	
	/**
	 * Returns a boxed Boolean, true only for In_assets.
	 */
	public Boolean isInAssets() {
		return this.location == AnimationConfig.LocationResources.In_assets;
	}	

}
