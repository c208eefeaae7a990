package jp.co.gu3.gamekit;

/**
 * Outcomes of a recording request; GKRecorder.finishRecording hands the native side the code
 * minus one, so STARTED arrives as 0.
 */
final class RecordingResultCodes
{
	static final int STARTED = 1;
	static final int CANCELLED = 2;
	static final int NOT_SUPPORTED = 3;
	static final int ALREADY_ACTIVE = 4;
}
