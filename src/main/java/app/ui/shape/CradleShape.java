package app.ui.shape;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * Builds a top edge that runs straight to width, with a circular cradle cut out around the
 * horizontal centre.
 */
public class CradleShape extends EdgeTreatment {

    // 원호의 반경
    public float arcRadius;
    public float shadowRadius;
    public float cradleVerticalOffset;
    public float cradleDiameter;
    public float horizontalOffset;
    public static final int ANGLE_90 = 90;
    public static final int ANGLE_180 = 180;
    public static final int ANGLE_270 = 270;

    public CradleShape(float arcRadius, float shadowRadius, float cradleVerticalOffset) {
        this.arcRadius = arcRadius;
        this.shadowRadius = shadowRadius;
        this.cradleVerticalOffset = cradleVerticalOffset;

        // Only the constructor checks this; setCradleVerticalOffset stores any value.
        if (cradleVerticalOffset < 0) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }

        this.horizontalOffset = 0;
    }

    /**
     * CradleShape 그리기
     */
    @Override
    public void getEdgePath(float width, float center, float interpolation, ShapePath shapePath) {
        // The default diameter of 0 means there is no cradle, so only a straight line to (width,
        // 0) is drawn.
        if (cradleDiameter == 0) {
            shapePath.lineTo(width, 0);
        } else {
            // Combined radius, e.g. diameter 56 and arcRadius 8 give (56 + 16) / 2 = 36.
            float totalRadius = (cradleDiameter + (arcRadius * 2)) / 2;
            float scaledShadowRadius = shadowRadius * interpolation;
            float centerX = (width / 2) + horizontalOffset;
            // Moves linearly from totalRadius at interpolation 0 to cradleVerticalOffset at 1. At
            // 0, curvePercentage is 1 and the edge stays flat.
            float centerY = (totalRadius * (1 - interpolation)) + (cradleVerticalOffset * interpolation);
            float curvePercentage = centerY / totalRadius;

            if (curvePercentage >= 1) {
                shapePath.lineTo(width, 0);
            } else {
                float radiusWithShadow = totalRadius + scaledShadowRadius;
                float shadowCenterY = centerY + scaledShadowRadius;

                // Half-width where the shadow-widened circle crosses the top edge. It is real
                // because shadowCenterY < radiusWithShadow whenever curvePercentage < 1 and the
                // offset is non-negative.
                float xDelta = (float) Math.sqrt(radiusWithShadow * radiusWithShadow - shadowCenterY * shadowCenterY);

                float leftXPoint = centerX - xDelta;
                float rightXPoint = centerX + xDelta;

                // Example: xDelta 8 and shadowCenterY 6 give angle 53.13 and leftAndRightAngle
                // 36.87. The cradle arc then starts at 143.13 and sweeps -106.26.
                float angle = (float) Math.toDegrees(Math.atan(xDelta / shadowCenterY));
                float leftAndRightAngle = ANGLE_90 - angle;

                float leftStartCoordinate = leftXPoint - scaledShadowRadius;
                float leftEndCoordinate = leftXPoint + scaledShadowRadius;
                float topStartCoordinate = 0;
                float topEndCoordinate = scaledShadowRadius * 2;

                // 시작점 이전을 그린다.
                shapePath.lineTo(leftStartCoordinate, topStartCoordinate);

                // 시작점에서 크래들 시작점으로 곡선을 그린다.
                shapePath.addArc(
                        leftStartCoordinate, // 좌측 상단 X
                        topStartCoordinate, // 좌측 상단 Y
                        leftEndCoordinate, // 우측 하단 X
                        topEndCoordinate, // 우측 하당 Y
                        ANGLE_270, // 시작 각도
                        angle // 스윕 각도
                );

                // 곡선과 연결하여 크래들 모양을 그린다.
                shapePath.addArc(
                        centerX - totalRadius, // 크래들 원호의 좌측 상단 X
                        -totalRadius - centerY, // 크래들 원호의 좌측 상단 Y
                        centerX + totalRadius, // 크래들 원호의 우측 하단 X
                        totalRadius - centerY, // 크래들 원호의 우측 하단 Y
                        ANGLE_180 - leftAndRightAngle, // 시작 각도
                        2 * leftAndRightAngle - ANGLE_180 // 스윕 각도
                );

                // 우측 모서리를 그리며, 크래들 끝에서 시작하여 우측 상단까지 그린다.
                shapePath.addArc(
                        rightXPoint - scaledShadowRadius, // 좌측 상단 X
                        topStartCoordinate, // 좌측 상단 Y
                        rightXPoint + scaledShadowRadius, // 우측 하단 X
                        topEndCoordinate, // 우측 하단 Y
                        (ANGLE_270 - angle), // 시작 각도
                        angle // 스윕 각도 (시계 방향)
                );

                // 끝 상단 우측에 상단 점을 적절하게 그린다.
                shapePath.lineTo(width, 0);
            }
        }
    }

    public float getCradleVerticalOffset() {
        return cradleVerticalOffset;
    }

    public float getArcRadius() {
        return arcRadius;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getCradleDiameter() {
        return cradleDiameter;
    }

    public float getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setCradleVerticalOffset(float cradleVerticalOffset) {
        this.cradleVerticalOffset = cradleVerticalOffset;
    }

    public void setArcRadius(float arcRadius) {
        this.arcRadius = arcRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setCradleDiameter(float cradleDiameter) {
        this.cradleDiameter = cradleDiameter;
    }

    public void setHorizontalOffset(float horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }
}
