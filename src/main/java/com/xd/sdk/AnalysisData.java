package com.xd.sdk;

/**
 * desc :game data that the game uploads through a channel<br/>
 */
public class AnalysisData {
}
