/*
 * Immutable complex number that compares both parts by value; its text form also shows the
 * magnitude.
 */
package app.ui;

import java.util.Objects;

public final class Complex {
    public final double real;
    public final double imaginary;
    
    public Complex(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Complex v = (Complex) o;
        return real == v.real && imaginary == v.imaginary;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(real, imaginary);
    }

    @Override
    public final String toString() {
        // Example: 3 and 4 give "hypot: 5.0, complex: 3.0+4.0i", and a negative imaginary part
        // prints as "+-".
        return "hypot: " + Math.hypot(real, imaginary) + ", complex: " + real + "+" + imaginary + "i";
    }
}
