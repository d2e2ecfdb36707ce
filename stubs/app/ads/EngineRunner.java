// Stand-in for Google Mobile Ads' engine continuation interface, under its shrunk name.
package app.ads;

public interface EngineRunner {
    Object runEngine(Object input);
}
