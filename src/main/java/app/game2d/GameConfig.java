package app.game2d;

/** 开关 **/
public final class GameConfig {
	/** 调试模式 **/
	public static boolean debugMode = false;
	/** 每帧的最短时长(毫秒) **/
	public static int frameDurationMs = 16;
	/** 输出更多信息 **/
	public static boolean verbose = false;
	
	/** 设计的宽度 **/
	public static float designWidth = 960;
	/** 设计的高度 **/
	
	public static float designHeight = 540;
}
