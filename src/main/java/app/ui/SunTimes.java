/*
 * Applies the sunrise equation to find the two times, around the solar transit nearest the given
 * time, when the sun is 6 degrees below the horizon, using aspect as latitude and longitude, both
 * in degrees. Results land in the fields, so callers read sunrise, sunset and state after each
 * call; state 0 means the sun is above that line and 1 means below.
 */
package app.ui;

public final class SunTimes {

    public static SunTimes instance;

    public int state;

    public long sunrise, sunset;

    // Parameters.
    private static final long MILLIS_PER_DAY = 86400000L;
    private static final long MILLIS_J2000 = 946728000000L;

    public void computeSunTimes(final double aspect, final double longitude, long time) {
        // Days since J2000 and the sun's position on the ecliptic.
        float julianCycle = (time - MILLIS_J2000) / (float) MILLIS_PER_DAY,
                solarMeanAnomaly = 0.01720197f * julianCycle + 6.24006f;
        double eclipticLongitude = solarMeanAnomaly + 0.0334196f * Math.sin(solarMeanAnomaly)
                + 0.000349066f * Math.sin(2 * solarMeanAnomaly)
                + 0.000005236f * Math.sin(3 * solarMeanAnomaly) + 1.796593063 + Math.PI;

        double localNoon = Math.round(julianCycle - 0.0009f + longitude / 360.0d) + 0.0009f - longitude / 360.0d;
        double realTime = localNoon + Math.sin(solarMeanAnomaly) * 0.0053 + Math.sin(2 * eclipticLongitude) * -0.0069;

        // Hour angle at which the sun stands 6 degrees below the horizon.
        double sunDeclination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(0.4092797f)),
                latitude = 0.017453292f * aspect,
                hourAngle = (Math.sin(-0.104719755f) - Math.sin(latitude) * Math.sin(sunDeclination)) /
                        (Math.cos(latitude) * Math.cos(sunDeclination));
        // A cosine of at least 1 means the sun never climbs to that line, so the day counts as
        // dark and both times are -1.
        if (hourAngle >= 1) {
            state = 1;
            sunrise = -1;
            sunset = -1;
            return;
        }
        if (hourAngle <= -1) {
            state = 0;
            sunrise = -1;
            sunset = -1;
            return;
        }

        hourAngle = Math.acos(hourAngle);
        // The hour angle as a fraction of a day: an angle of π/2 gives 0.25, putting the two times
        // 6 hours either side of the transit.
        double dayAdjust = (float) (hourAngle / (2d * Math.PI));
        sunrise = MILLIS_J2000 + Math.round((realTime - dayAdjust) * MILLIS_PER_DAY);
        sunset = MILLIS_J2000 + Math.round((realTime + dayAdjust) * MILLIS_PER_DAY);
        // 0 while the time lies between the two computed times, 1 otherwise.
        if (sunrise < time && sunset > time) {
            state = 0;
        } else {
            state = 1;
        }
    }
}
