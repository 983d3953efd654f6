package com.tellevik.water.remender.drink.mpchart;

import android.content.Context;
import android.util.AttributeSet;

import app.chart.label.AxisLabelRenderer;
import app.chart.label.HistoryXAxisRenderer;

/**
 * The history tab's bar chart: day or month labels through HistoryXAxisRenderer, and the legend
 * label under the chart through AxisLabelRenderer.
 */
public class HistoryBarChart extends d.c.a.a.c.d_2 {

    public HistoryBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These are replaced after the superclass constructor, so the chart draws its x-axis
        // labels and its legend with them.
        xAxisRenderer = new HistoryXAxisRenderer(getViewPortHandler(), getXAxis());
        legendRenderer = new AxisLabelRenderer(getViewPortHandler(), getLegend());
    }

    public HistoryXAxisRenderer getHistoryBarChartRendererXAxis() {
        // The cast relies on xAxisRenderer still being the renderer set in the constructor.
        return (HistoryXAxisRenderer) xAxisRenderer;
    }
}
