/*
 * Base panel for dialogs: a 360 by 240 table on the dialog image, where each line and each button
 * takes a row of its own, padded 6 on every side.
 */
package com.melvevio.planevsmissile.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageListener;
import com.melvevio.planevsmissile.GameAssets;

/**
 * The pause and result dialogs: a panel of lines and buttons, each button sending its index to
 * the listener when clicked.
 */
public class MessageDialog extends Table {
	private MessageListener listener;

	public MessageDialog() {
		setBackground(new TextureRegionDrawable(GameAssets.getRegion("ui/dialog")));
		setSize(360.0F, 240.0F);
		// Defaults only apply to cells added afterwards, so this comes before any line or button.
		defaults().pad(6.0F);
	}

	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	protected Label addLine(String text) {
		Label label = new Label(text, new Label.LabelStyle(GameAssets.font, Color.WHITE));
		add(label).row();
		return label;
	}

	protected void addButton(String text, final int index) {
		TextureRegionDrawable up = new TextureRegionDrawable(GameAssets.getRegion("ui/button"));
		// Only the up image is given, so the button looks the same when pressed.
		final TextButton button = new TextButton(text, new TextButtonStyle(up, null, null, GameAssets.font));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With no listener set, clicks do nothing.
				if (listener != null) {
					// The index is the number given to addButton, not the row, so subclasses
					// choose their own messages.
					listener.send(index, button);
				}
			}
		});
		add(button).size(160.0F, 36.0F).row();
	}
}
