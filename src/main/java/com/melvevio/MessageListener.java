package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Receives numbered messages: a dialog sends the index of the button that was clicked, and a
 * game stage sends its actions with no button.
 */
public abstract class MessageListener {
	protected abstract void onMessage(int index, Actor button);

	public void send(int index, Actor button) {
		onMessage(index, button);
	}
}
