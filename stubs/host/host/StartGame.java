package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game on the stand-in host (GameHost) and follows the steps given in
 * -Dsteps, separated by commas: "frames N", "wait MS", "tap NAME" (NAME#ID picks one id), "press NAME", "release NAME",
 * "back", "pause", "resume". The billing stand-in answers unpaid. After
 * each step it prints what the screen holds.
 * Run: mvn test -Dtest=StartGame -Dsteps="frames 60,tap button_KSYX,frames 30"
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void run() {
		GameHost host = new GameHost();
		String steps = System.getProperty("steps", "frames 60");
		System.out.println("start\n" + host.describe());
		for (String step : steps.split(",")) {
			String[] w = step.trim().split(" +");
			switch (w[0]) {
			case "frames": host.frames(Integer.parseInt(w[1])); break;
			case "wait": host.waitMs(Long.parseLong(w[1])); break;
			case "tap": host.tap(w[1]); break;
			case "press": host.press(w[1]); break;
			case "release": host.release(w[1]); break;
			case "back": host.back(); break;
			case "pause": host.pause(); break;
			case "resume": host.resume(); break;
			default: throw new IllegalArgumentException("unknown step " + step);
			}
			System.out.println("> " + step + "\n" + host.describe());
		}
	}
}
