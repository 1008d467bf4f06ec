package cn.uc.paysdk.log;

/**
 * Holder for one log entry. Fields stay null or 0 until set.
 */
public class LogEvent {
	/** 1 debug, 2 info, 3 warn, 4 error, 5 stat; 6 and 7 crash. */
	private int		level;
	/** 2 action, 3 status, 5 anr (the formatters' log types). */
	private int		category;
	private String	module;
	private String	tag;
	private String	msg;
	private String	detail;
	private String	code;
	private String	clz;
	private String	status;
	/**
	 * LogReporter fills this as "yyyy-MM-dd HH:mm:ss" text.
	 */
	private String	errTime;
	private String	network;
	private String	gameId;
	/**
	 * Block length for ANR events, set by LogReporter.reportBlock.
	 */
	private long	duration;

	public int getLevel() { return level; }

	public void setLevel(int level) { this.level = level; }

	public int getCategory() { return category; }

	public void setCategory(int category) { this.category = category; }

	public String getModule() { return module; }

	public void setModule(String module) { this.module = module; }

	public String getTag() { return tag; }

	public void setTag(String tag) { this.tag = tag; }

	public String getMsg() { return msg; }

	public void setMsg(String msg) { this.msg = msg; }

	public String getDetail() { return detail; }

	public void setDetail(String detail) { this.detail = detail; }

	public String getCode() { return code; }

	public void setCode(String code) { this.code = code; }

	public String getClz() { return clz; }

	public void setClz(String clz) { this.clz = clz; }

	public String getStatus() { return status; }

	public String getErrTime() { return errTime; }

	public void setErrTime(String errTime) { this.errTime = errTime; }

	public String getNetwork() { return network; }

	public void setNetwork(String network) { this.network = network; }

	public String getGameId() { return gameId; }

	public void setGameId(String gameId) { this.gameId = gameId; }

	public long getDuration() { return duration; }

	public void setDuration(long duration) { this.duration = duration; }
}
