/*
 * Computes closed-form damped spring motion toward a final position. Given a current value, a
 * velocity and the elapsed milliseconds, update returns the value and velocity after that time.
 * The damping ratio picks the overdamped, critically damped or underdamped formula. Roots or the
 * damped frequency are worked out on the first update and cached. Every call returns the same
 * Coordinates instance.
 */
package app.ui;

public final class SpringAnimation {

    // Roots of the characteristic equation for the overdamped case
    public double rootPlus;
    public double rootMinus;
    public double valueThreshold;
    public double velocityThreshold;
    // Damped angular frequency for the underdamped case
    public double w;
    /**
     * Natural angular frequency, √1500 ≈ 38.73 rad/s.
     */
    public double ks = Math.sqrt(1500.0d);
    /**
     * Damping ratio; the default of 0.5 selects the underdamped branch.
     */
    public double damping = 0.5d;
    public boolean started = false;
    public double fp;
    public final Coordinates result;


    public SpringAnimation() {
        // Double.MAX_VALUE marks the final position as unset, and update throws until it is
        // changed.
        this.fp = Double.MAX_VALUE;
        this.result = new Coordinates(0);
    }

    public SpringAnimation(float f) {
        this.result = new Coordinates(0);
        this.fp = f;
    }


    /**
     * d is the current value, d2 the current velocity, and j the elapsed time in milliseconds.
     */
    public final Coordinates update(double d, double d2, long j) {
        if (!this.started) {
            if (this.fp == Double.MAX_VALUE) {
                throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
            }
            double dampingRatio = this.damping;
            if (dampingRatio > 1.0d) {
                double omega = this.ks;
                // For example, damping 2 and frequency 10 give rootPlus = 10·√3 − 20 ≈ −2.68 and
                // rootMinus ≈ −37.32.
                this.rootPlus = (Math.sqrt((dampingRatio * dampingRatio) - 1.0d) * omega) + (-dampingRatio * omega);
                double d5 = this.damping;
                double d4 = this.ks;
                this.rootMinus = ((-d5) * d4) - (Math.sqrt((d5 * d5) - 1.0d) * d4);
            } else if (dampingRatio >= 0.0d && dampingRatio < 1.0d) {
                double omega = this.ks;
                this.w = Math.sqrt(1.0d - (dampingRatio * dampingRatio)) * omega;
            }
            // Cached values are never recomputed afterwards, so changing damping or ks after the
            // first update does not change rootPlus, rootMinus or w.
            this.started = true;
        }
        double seconds = j / 1000.0d;
        // Motion is computed relative to the final position, so it decays toward 0, and fp is
        // added back when the result is stored.
        double displacement = d - this.fp;
        double dampingRatio = this.damping;
        double value;
        double velocity;
        if (dampingRatio > 1.0d) {
            double minus = this.rootMinus;
            // The coefficients come from the start conditions x(0) = displacement and x′(0) = d2,
            // and they always sum to the displacement.
            double coeffPlus = ((minus * displacement) - d2) / (minus - this.rootPlus);
            double coeffMinus = displacement - coeffPlus;
            double minusTerm = Math.pow(Math.E, minus * seconds) * coeffMinus;
            value = (Math.pow(Math.E, this.rootPlus * seconds) * coeffPlus) + minusTerm;
            double minusVelocity = Math.pow(Math.E, this.rootMinus * seconds) * (coeffMinus * this.rootMinus);
            velocity = (Math.pow(Math.E, this.rootPlus * seconds) * (coeffPlus * this.rootPlus)) + minusVelocity;
        } else if (dampingRatio == 1.0d) {
            double omega = this.ks;
            // Critical damping uses x(t) = (x0 + (ω·x0 + v0)·t)·e^(−ωt); velocity is its
            // derivative by the product rule.
            double coeff = (omega * displacement) + d2;
            double sum = (coeff * seconds) + displacement;
            value = Math.pow(Math.E, -omega * seconds) * sum;
            double decayed = Math.pow(Math.E, -this.ks * seconds) * sum;
            double negOmega = -this.ks;
            velocity = (Math.pow(Math.E, negOmega * seconds) * coeff) + (decayed * negOmega);
        } else {
            // Underdamped motion is x(t) = e^(−ζωt)·(x0·cos wt + (ζω·x0 + v0)/w·sin wt).
            double invW = 1.0d / this.w;
            double omega = this.ks;
            double coeff = ((dampingRatio * omega * displacement) + d2) * invW;
            double decay = Math.pow(Math.E, -dampingRatio * omega * seconds);
            double cosPart = Math.cos(this.w * seconds) * displacement;
            value = ((Math.sin(this.w * seconds) * coeff) + cosPart) * decay;
            double omega2 = this.ks;
            double dampingRatio2 = this.damping;
            double decay2 = Math.pow(Math.E, -dampingRatio2 * omega2 * seconds);
            double w1 = this.w;
            double sinPart = Math.sin(w1 * seconds) * (-w1 * displacement);
            double w2 = this.w;
            // By the product rule, the last term is −ζω times the position just computed.
            velocity = (((Math.cos(w2 * seconds) * (coeff * w2)) + sinPart) * decay2) + (-omega2 * value * dampingRatio2);
        }
        // offsetX receives the absolute position and offsetY the velocity.
        float f = (float) (value + this.fp);
        Coordinates coordinates = this.result;
        coordinates.offsetX = f;
        coordinates.offsetY = (float) velocity;
        return coordinates;
    }
}
