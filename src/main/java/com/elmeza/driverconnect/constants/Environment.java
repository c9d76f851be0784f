package com.elmeza.driverconnect.constants;

/**
 * The back end environment a build talks to (see BuildConfig.ENVIRONMENT). Its name is stored in
 * the preferences to detect an environment change between two runs.
 */
public enum Environment {
    DEVELOP("develop"),
    STAGE("stage"),
    UAT("uat"),
    PRODUCTION("production");

    private final String mName;

    Environment(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Gets the environment with the given name.
     *
     * @param name The environment name, as returned by {@link #getName()}
     * @return The matching environment, or {@link #PRODUCTION} if none matches
     */
    public static Environment fromString(String name) {
        for (Environment environment : values()) {
            if (environment.getName().equalsIgnoreCase(name)) {
                return environment;
            }
        }
        return PRODUCTION;
    }
}
