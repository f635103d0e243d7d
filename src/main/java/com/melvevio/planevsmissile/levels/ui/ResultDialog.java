package com.melvevio.planevsmissile.levels.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

// shows the run's stars, seconds and score; Quit sends message 2, Play again message 3
public class ResultDialog extends MessageDialog {
	private final Label starsLine = addLine("");
	private final Label secondsLine = addLine("");
	private final Label scoreLine = addLine("");

	public ResultDialog() {
		addButton("Play again", 3);
		addButton("Quit", 2);
	}

	public void setResult(int stars, int seconds) {
		starsLine.setText("Stars: " + stars);
		secondsLine.setText("Seconds: " + seconds);
		scoreLine.setText("Score: " + (stars * 10 + seconds));
	}
}
