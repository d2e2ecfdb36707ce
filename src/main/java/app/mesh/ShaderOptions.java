/*
 * Decides from marker substrings in a source string whether a boolean should be switched, using
 * the switches of the shared INSTANCE and, for lighting, RenderState.lightsActive.
 */
package app.mesh;

public final class ShaderOptions {
    public static ShaderOptions INSTANCE = new ShaderOptions();

    public boolean allLights;
    public boolean fogEnabled;
    public boolean glossEnabled = false;
    public boolean pointEnabled;
    public boolean pointLights;
    public boolean sunEnabled;
    public boolean ssaoEnabled;
    public int glossLevel = 0;
    public int ssaoLevel = 0;
    public int version;

    public final boolean applyLightFlags(String source, boolean flag) {
        if (!flag) {
            if (source.contains("@OFF")) {
                return true;
            }
            if (source.contains("@LIGHTS_SUN") && (!this.sunEnabled || !RenderState.lightsActive)) {
                return true;
            }
            if (source.contains("@LIGHTS_POINT") && (!this.pointLights || !RenderState.lightsActive)) {
                return true;
            }
            if (source.contains("@LIGHTS_ALL") && (!this.allLights || !RenderState.lightsActive)) {
                return true;
            }
            if (source.contains("@GLOSS") && !this.glossEnabled) {
                return true;
            }
        } else if (source.contains("@ON")) {
            return false;
        }
        return flag;
    }

    public final boolean applyFeatureFlags(String source, boolean flag) {
        if (!flag) {
            if (source.contains("@SSAO") && !this.ssaoEnabled) {
                return true;
            }
            if (source.contains("@LIGHTS_SUN") && !this.sunEnabled) {
                return true;
            }
            if (source.contains("@LIGHTS_POINT") && !this.pointEnabled) {
                return true;
            }
            if (source.contains("@LIGHTS_ALL") && !this.allLights) {
                return true;
            }
            if (source.contains("@FOG") && !this.fogEnabled) {
                return true;
            }
            if (source.contains("@GLOSS") && !this.glossEnabled) {
                return true;
            }
        } else if (source.contains("@ON")) {
            return false;
        }
        return flag;
    }
}
