/*
 * Fixed values for the falling-object game: an image file name for each object, point values, and
 * per-object bounding box offsets.
 */
package com.gi.talkinggarfield.games.lasagna;

public class GameDefines {

	/**
	 * File names only, with no directory part.
	 */
	public static final String OBJECT_LASAGNA_PATH							= "game_lasagna.png";	  	
	public static final String OBJECT_PIZZA_PATH							= "game_pizza.png";	  	
	public static final String OBJECT_PESAS_PATH							= "game_pesas.png";	   	
	public static final String OBJECT_TV_PATH								= "game_tv.png";	   		
	public static final String OBJECT_ICECREAM_PATH							= "game_helado-doble.png";	   		
	public static final String OBJECT_DONUT_ROSA_PATH						= "game_donut-rosa.png";	   		
	public static final String OBJECT_DONUT_CHOCHO_PATH						= "game_donut_choco.png";	   						
	public static final String OBJECT_BURGUER_PATH							= "game_burguer.png";	  	 	
	public static final String OBJECT_BOOK_PATH								= "game_libro.png";	  	 		
	
	//puntuaciones
	public static final int LASAGNA_PORTION_POINTS							= 20; 
	/**
	 * Point values for catching objects; LASAGNA_PORTION_POINTS and APPLE_CAKE_POINTS share 20,
	 * and no image name above matches apple cake.
	 */
	public static final int PIZZA_POINTS									= 50;
	public static final int ICECREAM_POINTS									= 40;
	public static final int BURGUER_POINTS									= 30;
	public static final int APPLE_CAKE_POINTS								= 20;
	
	
	/**
	 * Both are positive; LASAGNA_POINTS is five times LASAGNA_PORTION_POINTS (100 against 20).
	 */
	public static final int LASAGNA_POINTS 									= 100;
	public static final int GOOD_OBJECT_LOST_POINTS							= 50;
	
	//bounding box garfield
	public static final int GARFIELD_BOUNDINGBOX_OFFSET_X					= 20;	
	/**
	 * Offsets are grouped per object as X, Y, WIDTH, HEIGH. Garfield's group is 20, 0, 35, 15, but
	 * CCSpriteGarfield.collisionArea uses its own literals (20, 20, 40 and height minus 10), so
	 * editing these does not change that rectangle.
	 */
	public static final int GARFIELD_BOUNDINGBOX_OFFSET_Y					= 0;	
	public static final int GARFIELD_BOUNDINGBOX_OFFSET_WIDTH				= 35;		
	public static final int GARFIELD_BOUNDINGBOX_OFFSET_HEIGH				= 15;	
	
	/**
	 * An all-zero group, as for LASAGNA, PIZZA, PESAS, BOOK, ICECREAM and both DONUT groups,
	 * leaves a box unchanged if the offsets are added to it.
	 */
	public static final int LASAGNA_BOUNDINGBOX_OFFSET_X					= 0;	
	public static final int LASAGNA_BOUNDINGBOX_OFFSET_Y					= 0;	
	public static final int LASAGNA_BOUNDINGBOX_OFFSET_WIDTH				= 0;	
	public static final int LASAGNA_BOUNDINGBOX_OFFSET_HEIGH				= 0;
			
	public static final int PIZZA_BOUNDINGBOX_OFFSET_X						= 0;	
	public static final int PIZZA_BOUNDINGBOX_OFFSET_Y						= 0;	
	public static final int PIZZA_BOUNDINGBOX_OFFSET_WIDTH					= 0;	
	public static final int PIZZA_BOUNDINGBOX_OFFSET_HEIGH					= 0;	
	
	public static final int PESAS_BOUNDINGBOX_OFFSET_X						= 0;	
	public static final int PESAS_BOUNDINGBOX_OFFSET_Y						= 0;	
	public static final int PESAS_BOUNDINGBOX_OFFSET_WIDTH					= 0;	
	public static final int PESAS_BOUNDINGBOX_OFFSET_HEIGH 					= 0;
		
	/**
	 * Only the TV (width 30, height 40), BURGUER (width 10) and Garfield groups hold non-zero
	 * offsets.
	 */
	public static final int TV_BOUNDINGBOX_OFFSET_X							= 0;	
	public static final int TV_BOUNDINGBOX_OFFSET_Y							= 0;	
	public static final int TV_BOUNDINGBOX_OFFSET_WIDTH						= 30;	
	public static final int TV_BOUNDINGBOX_OFFSET_HEIGH						= 40;	
	
	public static final int BOOK_BOUNDINGBOX_OFFSET_X						= 0;	
	public static final int BOOK_BOUNDINGBOX_OFFSET_Y						= 0;	
	public static final int BOOK_BOUNDINGBOX_OFFSET_WIDTH					= 0;	
	public static final int BOOK_BOUNDINGBOX_OFFSET_HEIGH					= 0;	
	
	public static final int ICECREAM_BOUNDINGBOX_OFFSET_X					= 0;	
	public static final int ICECREAM_BOUNDINGBOX_OFFSET_Y					= 0;	
	public static final int ICECREAM_BOUNDINGBOX_OFFSET_WIDTH				= 0;	
	public static final int ICECREAM_BOUNDINGBOX_OFFSET_HEIGH				= 0;	
		
	public static final int BURGUER_BOUNDINGBOX_OFFSET_X					= 0;	
	public static final int BURGUER_BOUNDINGBOX_OFFSET_Y					= 0;		
	public static final int BURGUER_BOUNDINGBOX_OFFSET_WIDTH				= 10;	
	public static final int BURGUER_BOUNDINGBOX_OFFSET_HEIGH				= 0;	
			
	public static final int DONUTROSA_BOUNDINGBOX_OFFSET_X					= 0;	
	public static final int DONUTROSA_BOUNDINGBOX_OFFSET_Y					= 0;	
	public static final int DONUTROSA_BOUNDINGBOX_OFFSET_WIDTH				= 0;	
	public static final int DONUTROSA_BOUNDINGBOX_OFFSET_HEIGH				= 0;	
		
	public static final int DONUTCHOCO_BOUNDINGBOX_OFFSET_X					= 0;	
	public static final int DONUTCHOCO_BOUNDINGBOX_OFFSET_Y					= 0;	
	public static final int DONUTCHOCO_BOUNDINGBOX_OFFSET_WIDTH				= 0;	
	public static final int DONUTCHOCO_BOUNDINGBOX_OFFSET_HEIGH				= 0;	
		
}
