package com.melvevio.planevsmissile.levels.ui;

// Resume sends message 1, Quit message 2
public class PauseDialog extends MessageDialog {
	public PauseDialog() {
		addLine("Paused");
		addButton("Resume", 1);
		addButton("Quit", 2);
	}
}
