/*
 * Shared float helpers: a random jitter drawing from one Random, and 4x4 matrix routines over
 * 16-float arrays stored column-major, with element (row r, column c) at index c*4 + r.
 */
package app.geometry;

import com.yandex.mobile.ads.impl.vu1;

import java.util.Arrays;
import java.util.Random;

public final class MathUtil {

	public static Random random;

	static {
		Math.sqrt(16384.0);
		random = new Random();
		Double.longBitsToDouble(Double.doubleToLongBits(16385.0) - 1L);
	}

	public static final float randomJitter(float value) {
		// Passes 1.0f, value, a uniform float in [0, 1) and value again to vu1.a and returns
		// whatever it yields.
		return vu1.a(1.0f, value, random.nextFloat(), value);
	}

	public static void setIdentity(float[] m) {
		// Zeroes the whole array, however long, before the diagonal is set; arrays shorter than 16
		// throw ArrayIndexOutOfBoundsException.
		Arrays.fill(m, 0.0f);
		m[0] = 1.0f;
		m[5] = 1.0f;
		m[10] = 1.0f;
		m[15] = 1.0f;
	}

	// Копии входов: result может совпадать с lhs или rhs
	public static void multiplyMM(float result[], float lhs[], float rhs[]) {
		lhs = lhs.clone();
		rhs = rhs.clone();

		// Each entry is row r of lhs dotted with column c of rhs; for example result[12] (row 0,
		// column 3) pairs lhs[0], lhs[4], lhs[8], lhs[12] with rhs[12..15], so with an identity
		// lhs it equals rhs[12].
		result[0] = lhs[0] * rhs[0] + lhs[4] * rhs[1] + lhs[8] * rhs[2] + lhs[12] * rhs[3];
		result[1] = lhs[1] * rhs[0] + lhs[5] * rhs[1] + lhs[9] * rhs[2] + lhs[13] * rhs[3];
		result[2] = lhs[2] * rhs[0] + lhs[6] * rhs[1] + lhs[10] * rhs[2] + lhs[14] * rhs[3];
		result[3] = lhs[3] * rhs[0] + lhs[7] * rhs[1] + lhs[11] * rhs[2] + lhs[15] * rhs[3];

		result[4] = lhs[0] * rhs[4] + lhs[4] * rhs[5] + lhs[8] * rhs[6] + lhs[12] * rhs[7];
		result[5] = lhs[1] * rhs[4] + lhs[5] * rhs[5] + lhs[9] * rhs[6] + lhs[13] * rhs[7];
		result[6] = lhs[2] * rhs[4] + lhs[6] * rhs[5] + lhs[10] * rhs[6] + lhs[14] * rhs[7];
		result[7] = lhs[3] * rhs[4] + lhs[7] * rhs[5] + lhs[11] * rhs[6] + lhs[15] * rhs[7];

		result[8] = lhs[0] * rhs[8] + lhs[4] * rhs[9] + lhs[8] * rhs[10] + lhs[12] * rhs[11];
		result[9] = lhs[1] * rhs[8] + lhs[5] * rhs[9] + lhs[9] * rhs[10] + lhs[13] * rhs[11];
		result[10] = lhs[2] * rhs[8] + lhs[6] * rhs[9] + lhs[10] * rhs[10] + lhs[14] * rhs[11];
		result[11] = lhs[3] * rhs[8] + lhs[7] * rhs[9] + lhs[11] * rhs[10] + lhs[15] * rhs[11];

		result[12] = lhs[0] * rhs[12] + lhs[4] * rhs[13] + lhs[8] * rhs[14] + lhs[12] * rhs[15];
		result[13] = lhs[1] * rhs[12] + lhs[5] * rhs[13] + lhs[9] * rhs[14] + lhs[13] * rhs[15];
		result[14] = lhs[2] * rhs[12] + lhs[6] * rhs[13] + lhs[10] * rhs[14] + lhs[14] * rhs[15];
		result[15] = lhs[3] * rhs[12] + lhs[7] * rhs[13] + lhs[11] * rhs[14] + lhs[15] * rhs[15];
	}

}
