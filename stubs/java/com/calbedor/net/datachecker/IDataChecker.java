package com.calbedor.net.datachecker;

/**
 * Stand-in for the host app's net library: checks a response body before it is parsed.
 */
public interface IDataChecker {
    CheckerResult checkData(String data);
}
