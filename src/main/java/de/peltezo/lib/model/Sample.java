/*
 * Pairs a sample identifier, empty by default, with its SampleConfiguration; instances come only
 * from create, since the constructor is private.
 */
package de.peltezo.lib.model;

public class Sample {

    private String _sampleIdentifier = "";
    /**
     * Null until setSampleConfiguration is called.
     */
    private SampleConfiguration _sampleConfiguration;

    private Sample() {

    }

    public static Sample create() {
        return new Sample();
    }


    public String getSampleIdentifier() {
        return _sampleIdentifier;
    }

    public void setSampleIdentifier(String sampleIdentifier) {
        this._sampleIdentifier = sampleIdentifier;
    }

    public SampleConfiguration getSampleConfiguration() {
        return _sampleConfiguration;
    }

    public void setSampleConfiguration(SampleConfiguration sampleConfiguration) {
        this._sampleConfiguration = sampleConfiguration;
    }

    public void setIsActive(boolean isActive) {


    }
}
