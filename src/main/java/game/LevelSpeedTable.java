package game;

public final class LevelSpeedTable {
	
	/**
	 * One row per role level: the upgrade price, then the sprint, big and suck-in durations in
	 * seconds.
	 */
	public final static float speedTable[][] = {
		// price, sprint, big, suckIn
		{   0.0F,    4.5F,  4.5F,  4.5F },
		{ 200.0F,   5.0F,  5.0F,  5.0F },
		{ 300.0F,   6.0F,  6.0F,  6.0F },
		{ 400.0F,   6.5F,  6.5F,  6.5F },
		{ 500.0F,   7.0F,  7.0F,  7.0F },
		{ 600.0F,  7.5F,  7.5F,  7.5F },
		{ 700.0F,   8.0F,  8.0F,  8.0F },
		{ 800.0F,   8.5F,  8.5F,  8.5F },
		{ 900.0F,   9.0F,  9.0F,  9.0F },
		{1000.0F,  10.0F, 10.0F, 10.0F },
	};
}
