package app.lorremex;

/**
 * Reports the outcome of handling one incoming command. It may be called on a worker thread.
 */
public interface CommandCallback {
	/**
	 * 명령어에 대한 처리 결과
	 * @param successfully 성공여부
	 */
	public void onHandle(boolean successfully);
}
