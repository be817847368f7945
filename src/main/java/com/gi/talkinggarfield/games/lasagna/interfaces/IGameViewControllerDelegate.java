/*
 * Callbacks for when the game view appears or disappears, and when a game starts or exits.
 */
package com.gi.talkinggarfield.games.lasagna.interfaces;

public interface IGameViewControllerDelegate {
	 public void gameViewDidAppear();
	 public void gameViewDidDisappear();
	 public void startGame();
	 public void exitGame();
}
