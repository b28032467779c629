/*
 * Immutable pair of a score and a model string; GameItemFactory fills the model with the text of a
 * rank model id.
 */
package cn.egame.terminal.snsforgame.sdk.model;

public class ScoreItem {
	private int score;
	private String model;

	public ScoreItem(int score, String model) {
		this.model = model;
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public String getModel() {
		return model;
	}

}
