/*
 * Collects string keys used across the app: animation names, piano keys, a Facebook application
 * id, a market key and a share logo address. It extends PlayingConstants, so the library's
 * constants can also be reached through this class.
 */
package com.gi.talkinggarfield.constants;

import com.gi.playinglibrary.core.constants.PlayingConstants;

public class Constants extends PlayingConstants {
    
    //Animations
	public static final String ANIM_IDLE				= "Idle";
	/**
	 * Several values differ from their constant names, e.g. ANIM_SUELTA_PIANO holds "GuardaPiano"
	 * and ANIM_YOYO_LOOP holds "YoyoLoop1", so match on the string value, not the constant name.
	 */
	public static final String ANIM_LOADING				= "Loading";
	public static final String ANIM_CABEZA2				= "Cabeza2";
	public static final String ANIM_DORMIR				= "Dormir";
	public static final String ANIM_DORMIR_LOOP1		= "DormirLoop1";
	public static final String ANIM_DORMIR_LOOP2		= "DormirLoop2";
	public static final String ANIM_DORMIR_OUT			= "DormirOut";
	public static final String ANIM_GUARDA_YOYO			= "GuardaYoyo";
	public static final String ANIM_YOYO_LOOP			= "YoyoLoop1";
	public static final String ANIM_YOYO_LOOP_2			= "YoyoLoop2";
	public static final String ANIM_BRAZO_IZQ_2			= "BrazoIzq2";
	public static final String ANIM_BRAZO_IZQ_3			= "BrazoIzq3";
	public static final String ANIM_SACA_PIANO			= "SacaPiano";
	public static final String ANIM_SUELTA_PIANO		= "GuardaPiano";
	public static final String ANIM_SALTA_PANTALLA		= "SaltaPantalla";
	public static final String ANIM_SALTA_PANTALLA_END	= "SaltaPantallaEnd";
	public static final String ANIM_BEACH_IN			= "BeachIN1";
	public static final String ANIM_BEACH_OUT			= "BeachOut";
	
	
	
	
	public static final String PIANO_MODE_PIANO						= "ModePiano";
	
	
	public static final String PIANO									= "Piano1";
	
	
	
	
	
	
	//facebook
	public static final String FACEBOOK_API_ID						= "YOUR_FACEBOOK_APP_ID";
	
	
	
	
	/**
	 * Holds the key "urlMarket", not an address itself.
	 */
	public static final String URL_MARKET			= "urlMarket";
	
	
	public static final String URL_LOGO_FACEBOOK_SHARE			= "http://cdn.example/icons/share_logo.png";
	
	
	
    
    private static final String TAG = Constants.class.getSimpleName();
}
