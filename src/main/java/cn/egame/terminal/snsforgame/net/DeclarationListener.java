package cn.egame.terminal.snsforgame.net;

/**
 * Receives the declaration text to submit. It may be null or empty.
 */
public interface DeclarationListener {
	void onDeclarationSubmit(String declaration);
}
