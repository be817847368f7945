package org.cocos2d;

public final class R {
 public static final class style { 
  public static final int Theme = 2131296275; 
 }
 public static final class drawable { 
  public static final int icon = 2130837780; 
 }
 public static final class string { 
  public static final int activity_actionmanagertest = 2131165399; 
  public static final int activity_actionstest = 2131165400; 
  public static final int activity_atlastest = 2131165401; 
  public static final int activity_box2dtest = 2131165402; 
  public static final int activity_clickandmovetest = 2131165403; 
  public static final int activity_cocosnodetest = 2131165404; 
  public static final int activity_drawprimitivestest = 2131165405; 
  public static final int activity_easeactionstest = 2131165406; 
  public static final int activity_effectsadvancedtest = 2131165407; 
  public static final int activity_effectstest = 2131165408; 
  public static final int activity_jbox2dtest = 2131165409; 
  public static final int activity_menutest = 2131165410; 
  public static final int activity_motionstreaktest = 2131165411; 
  public static final int activity_parallaxtest = 2131165412; 
  public static final int activity_particletest = 2131165413; 
  public static final int activity_rotateworldtest = 2131165414; 
  public static final int activity_scenetest = 2131165415; 
  public static final int activity_schedulertest = 2131165416; 
  public static final int activity_soundenginetest = 2131165417; 
  public static final int activity_spritestest = 2131165418; 
  public static final int activity_tilemaptest = 2131165419; 
  public static final int activity_transitionstest = 2131165420; 
 }
 public static final class raw { 
  public static final int backsound = 2131099648; 
  public static final int effect = 2131099651; 
 }
 }
