package jjx.game.commn;

import java.util.Random;

/**
 * 工具类
 * 
 */
public final class GameUtil {
	public static boolean enabled = true;
	private static Random random = new Random();

	/**
	 * 从minValue，maxValue产生随机数
	 * 
	 * @param minValue
	 * @param maxValue
	 * @return 产生的int
	 */
	public static int randomInt(final int minValue, final int maxValue) {
		// The range includes both ends, e.g. (2, 5) gives 2..5; a range of one value short-cuts.
		if (maxValue == minValue) {
			return minValue;
		}
		return Math.abs(random.nextInt()) % (maxValue - minValue + 1)
				+ minValue;
	}

	/***
	 * 从v在数组ids中的位置
	 * 
	 * @param ids
	 * @param v
	 * @return 返回在数组中的位置（如果没有则返回-1）
	 */
	public static int indexOfString(final String[] ids, final String v) {
		if (ids == null || v == null) {
			System.out.println("getString id null");
			return -1;
		}

		for (int i = 0; i < ids.length; i++) {
			if (v.equals(ids[i])) {
				return i;
			}
		}

		System.out.println("getString id no in array");
		return -1;
	}

	/**
	 * 获得数字的各位
	 * 
	 * @param num
	 * @return byte[]
	 */
	public static final byte[] toDigits(final long num) {
		// Negatives print as 0, keeping '-' out of the digit array; 407 gives {4, 0, 7}.
		final String str = String.valueOf(num < 0 ? 0 : num);
		final int length = str.length();
		final byte[] digits = new byte[length];

		for (int i = 0; i < length; i++) {
			digits[i] = Byte.parseByte(str.substring(i, i + 1));
		}

		return digits;
	}

	/**
	 * 计算相对于目的时候的方向
	 * 
	 * @param velocity
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return 速度的x、y分量
	 */
	public static float[] computeDirection(float velocity, float x1, float y1,
			float x2, float y2) {
		int initAngle = 0;

		// Equal x gives an infinite ratio and atan yields 90 degrees; equal points give NaN, whose
		// int cast is 0, so the whole speed goes on x.
		double abs = Math.abs(y1 - y2) / Math.abs(x1 - x2);
		// The angle is cut to whole degrees, so the direction is only accurate to about one
		// degree.
		initAngle += (int) Math.toDegrees(Math.atan(abs));

		float[] result = new float[2];
		double angle = initAngle;
		result[0] = (float) (velocity * Math.cos(Math.toRadians(angle)));
		result[1] = (float) (velocity * Math.sin(Math.toRadians(angle)));

		// Components point from (x2, y2) towards (x1, y1): the sign follows x1 - x2 and y1 - y2.
		if (x1 < x2) {
			result[0] = -Math.abs(result[0]);
		} else {
			result[0] = Math.abs(result[0]);
		}

		if (y1 < y2) {
			result[1] = -Math.abs(result[1]);
		} else {
			result[1] = Math.abs(result[1]);
		}

		return result;
	}
}
