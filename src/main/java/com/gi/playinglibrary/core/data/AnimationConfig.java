package com.gi.playinglibrary.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Una animacion del personaje: sus fotogramas y su sonido (rutas relativas a la carpeta de datos)
 * y la animacion que la sigue.
 */
public class AnimationConfig implements Cloneable {

	/** Donde estan los recursos de una animacion. */
	public enum LocationResources {
		In_assets, In_expansion_files, In_external_storage
	}

	private String animationName;
	private String nextAnimationName;
	private List<String> frames = new ArrayList<String>();
	private String sound;

	public AnimationConfig(String animationName, String nextAnimationName, List<String> frames,
			String sound) {
		this.animationName = animationName;
		this.nextAnimationName = nextAnimationName;
		this.frames = frames;
		this.sound = sound;
	}

	@Override
	public AnimationConfig clone() throws CloneNotSupportedException {
		AnimationConfig copy = (AnimationConfig) super.clone();
		copy.frames = new ArrayList<String>(frames);
		return copy;
	}

	public String getAnimationName() {
		return animationName;
	}

	public void setAnimationName(String animationName) {
		this.animationName = animationName;
	}

	public String getNextAnimationName() {
		return nextAnimationName;
	}

	public void setNextAnimationName(String nextAnimationName) {
		this.nextAnimationName = nextAnimationName;
	}

	public List<String> getFrames() {
		return frames;
	}

	public String getSound() {
		return sound;
	}
}
