package com.gi.webservicelibrary;

public final class R {
 public static final class drawable { 
  public static final int ic_launcher = 2130837779; 
 }
 public static final class string { 
  public static final int dialog_export_image_to_file_mesagge = 2131165305; 
  public static final int dialog_export_image_to_file_title = 2131165306; 
 }
 public static final class layout { 
  public static final int progress_async_task = 2130903079; 
  public static final int progress_async_task_locked = 2130903080; 
 }
 public static final class anim { 
  public static final int hide_menu = 2130968578; 
  public static final int show_menu = 2130968579; 
 }
 public static final class id { 
  public static final int progress_async_task_bar_container = 2131624114; 
 }
 }
