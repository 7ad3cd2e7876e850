package com.calbedor.abtest;

/**
 * Stand-in for the A/B test service: every test answers the version set by the system property
 * {@code club.ab.<name>}, else "" (the default branch).
 */
public class AHABTesting {
    private static final AHABTesting INSTANCE = new AHABTesting();

    public static AHABTesting get() {
        return INSTANCE;
    }

    public String getTestVersionWithVariableSync(String name) {
        return System.getProperty("club.ab." + name, "");
    }
}
