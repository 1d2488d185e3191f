package cydania.g360.cydania.bluetooth.stonex;

/**
 * The tilt of a pole: its angle and orientation, and the offsets of its tip.
 */
public class TiltData {

    private final double tiltAngle;
    private final double tiltOrientation;
    private final double dx;
    private final double dy;
    private final double dz;

    /**
     * @param tiltAngle       the tilt angle
     * @param tiltOrientation the direction of the tilt
     * @param dx              the offset in x
     * @param dy              the offset in y
     * @param dz              the offset in z
     */
    public TiltData(double tiltAngle, double tiltOrientation, double dx, double dy, double dz) {
        this.tiltAngle = tiltAngle;
        this.tiltOrientation = tiltOrientation;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public double getTiltAngle() {
        return tiltAngle;
    }

    public double getTiltOrientation() {
        return tiltOrientation;
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    public double getDz() {
        return dz;
    }
}
