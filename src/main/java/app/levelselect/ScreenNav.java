/*
 * Declares the calls the game makes out to the platform side. The interface holds no state and
 * sets no order among its calls; each implementation decides what a call does.
 */
package app.levelselect;

/**
 * The game's calls out to the platform side (ads, analytics, payment, help and privacy pages),
 * each at the moment its name gives.
 */
public interface ScreenNav {

	void go(int id);

	void flush();

	void commit();

	void startLoading(int id);

	void finishLoading();

	void onAgeRatingClicked();

	void onIntroShown();

	void onMenuShown();

	void onMenuStarted();

	void showHelp();

	void showPrivacy();

	void showIntro();

	void showGameBonus();

	void enterLevel();

	void onScreenEnter();

	void onScreenLeave();

	void showScreen();

	/**
	 * The no-argument and int overloads of showScreen are separate callbacks, and an
	 * implementation must provide both.
	 */
	void showScreen(int id);

	void onResultShown();

	void refresh();

	void reset();

	void setState(int state);

	void pause();

	void resume();

	void show();

	/** Asks the platform to pay for payPoint, opened from entry. */
	void startLevel(int payPoint, int entry);

	void returnHome();
}
