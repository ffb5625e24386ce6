package org.eclipse.nebula.visualization.widgets.datadefinition;

/**
 * Stand-in for the Nebula visualization widgets, which no registry serves: told when the user (or
 * manualSetValue) sets the value of a ScaledSliderFigure.
 */
public interface IManualValueChangeListener {

	void manualValueChanged(double newValue);
}
