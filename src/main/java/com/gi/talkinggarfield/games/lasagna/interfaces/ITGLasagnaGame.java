/*
 * Names the lasagna game's delegate role and adds no members beyond those it inherits.
 */
package com.gi.talkinggarfield.games.lasagna.interfaces;

public interface ITGLasagnaGame extends IGameViewControllerDelegate  {
}
