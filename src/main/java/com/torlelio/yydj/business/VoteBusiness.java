/*
 * Shows agree, disagree and pass vote counts as a hellocharts pie chart and animates it as votes
 * are added. setPieData must run first, because it stores the counts and the view and builds the
 * slice list that every add method then edits in place. computeRate turns the counts into
 * percentages rounded to one decimal by getFormatFloat. Each add method bumps one count,
 * recomputes, then either retargets the existing slices or inserts a new one at the position that
 * keeps agree, disagree, pass order, and finally starts the chart's data animation.
 */
package com.torlelio.yydj.business;

import android.graphics.Color;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class VoteBusiness {
private int agree;
private int disagree;
private int pass;

/**
 * Hex colour strings, parsed with Color.parseColor each time a slice is built.
 */
private static final String agreeColor="#82C00B";
private static final String disagreeColor="#D40000";
private static final String passColor="#0075F8";
private PieChartData data;
private PieChartView pieChartView;
/**
 * True while the chart shows the three equal placeholder slices; the next add method retargets
 * them and clears it.
 */
private boolean isFake=false;
/**
 * 饼状图赋值
 * @param agree
 * @param disagree
 * @param pass
 */
public void setPieData(PieChartView pieChartView, int agree, int disagree, int pass) {
	this.agree=agree;
	this.disagree=disagree;
	this.pass=pass;
	this.pieChartView=pieChartView;
	List<SliceValue> values = new ArrayList<SliceValue>();
	data = new PieChartData(values);
	// With no votes at all, three equal placeholder slices fill the circle so the chart is not
	// empty.
	if(agree==0&&disagree==0&&pass==0){
		SliceValue value=new SliceValue((float) 33.3, Color.parseColor(agreeColor));
		values.add(value);
		SliceValue value2=new SliceValue((float) 33.3, Color.parseColor(disagreeColor));
		values.add(value2);
		SliceValue value3=new SliceValue((float) 33.3, Color.parseColor(passColor));
		values.add(value3);
		data.setHasLabels(true);
		isFake=true;
	}else{
		computeRate();
		// Zero shares get no slice, so the slice count equals the number of nonzero counts; the
		// add methods switch on values.size() relying on this. Example: 2, 0, 1 gives 66.7 and
		// 33.3, two slices.
		if(agreef!=0){
			SliceValue value=new SliceValue(agreef, Color.parseColor(agreeColor));
			value.setLabel(agreef+"%");
			values.add(value);
		}
		if(disagreef!=0){
			SliceValue value1=new SliceValue(disagreef, Color.parseColor(disagreeColor));
			value1.setLabel(disagreef+"%");
			values.add(value1);
		}
		if(passf!=0){
			SliceValue value2=new SliceValue(passf, Color.parseColor(passColor));
			value2.setLabel(passf+"%");
			values.add(value2);
		}
		data.setHasLabels(true);
	}
	data.setHasLabelsOnlyForSelected(false);
	data.setHasLabelsOutside(false);
	data.setHasCenterCircle(true);
	data.setCenterCircleScale((float) 0.3);
	data.setSlicesSpacing(0);
	data.setValueLabelBackgroundEnabled(false);
	pieChartView.setPieChartData(data);
	// The chart is display-only: touches and rotation are both turned off.
	pieChartView.setInteractive(false);
	pieChartView.setChartRotationEnabled(false);
}
private float total;
private float agreef;
private float disagreef;
private float passf;

/**
 * 计算百分比
 */
private void computeRate() {
	// Total is a float so the divisions below are not integer divisions. Example: 1, 1, 1 gives
	// 33.333… and then 33.3 each. Callers reach this only after some count is nonzero or was just
	// incremented.
	total=(float) (agree+disagree+pass);
	agreef=getFormatFloat(agree/total*100);
	disagreef=getFormatFloat(disagree/total*100);
	passf=getFormatFloat(pass/total*100);
}
/**
 * Assumes exactly three slices in agree, disagree, pass order, which the add methods only call it
 * with.
 */
private void resetPie(){
	
	List<SliceValue> values = data.getValues();
	values.get(0).setTarget(agreef);
	values.get(0).setLabel(agreef+"%");
	
	values.get(1).setTarget(disagreef);
	values.get(1).setLabel(disagreef+"%");
	
	values.get(2).setTarget(passf);
	values.get(2).setLabel(passf+"%");
}
/**
 * startDataAnimation moves each slice from its current value to the target set here, so targets
 * must be set before it runs.
 */
public void addAgree() {
	List<SliceValue> values = data.getValues();
	int lastagree=agree;
	agree=++agree;
	computeRate();
	// The counts were all zero before this vote, so agreef is now 100 and the other shares are 0,
	// hence the fixed labels.
	if(isFake){
		values.get(0).setTarget(agreef);
		values.get(0).setLabel("100%");
		values.get(1).setTarget(disagreef);
		values.get(1).setLabel("");
		values.get(2).setTarget(passf);
		values.get(2).setLabel("");
		data.setHasLabels(true);
		pieChartView.startDataAnimation();
		isFake=false;
		return;
	}
	switch (values.size()) {
	// One slice means only one option had votes. If it was agree, that slice is just retargeted;
	// otherwise a new agree slice goes in at index 0 and the old slice shifts to index 1.
	case 1:
		if(lastagree!=0){
			values.get(0).setTarget(agreef);
			values.get(0).setLabel(agreef+"%");
		}
		if(disagree!=0){
			SliceValue value=new SliceValue(agreef, Color.parseColor(agreeColor));
			value.setTarget(agreef);
			value.setLabel(agreef+"%");
			values.add(0, value);
			values.get(1).setTarget(disagreef);
			values.get(1).setLabel(disagreef+"%");
		}
		if(pass!=0){
			SliceValue value=new SliceValue(agreef, Color.parseColor(agreeColor));
			value.setTarget(agreef);
			value.setLabel(agreef+"%");
			values.add(0, value);
			values.get(1).setTarget(passf);
			values.get(1).setLabel(passf+"%");
		}
		break;
	case 2:
		// Two slices without agree means they are disagree and pass, so agree is added in front of
		// them.
		if(lastagree==0){
			// Recomputes the agree share from total including this vote. Example: 1
			// agree, 3 votes in all gives 1/3*100 = 33.3.
			agreef=getFormatFloat(1/total*100);
			SliceValue value=new SliceValue( agreef, Color.parseColor(agreeColor));
			value.setTarget(agreef);
			value.setLabel(agreef+"%");
			
			values.get(0).setTarget(disagreef);
			values.get(0).setLabel(disagreef+"%");
			
			values.get(1).setTarget(passf);
			values.get(1).setLabel(passf+"%");
			values.add(0, value);
		}else{
			// Agree already had a slice, so the zero option tells which pair sits at indices 0 and
			// 1.
			if(disagree==0){
				values.get(0).setTarget(agreef);
				values.get(0).setLabel(agreef+"%");
				values.get(1).setTarget(passf);
				values.get(1).setLabel(passf+"%");
			}
			if(pass==0){
				values.get(0).setTarget(agreef);
				values.get(0).setLabel(agreef+"%");
				values.get(1).setTarget(disagreef);
				values.get(1).setLabel(disagreef+"%");
			}
		}
		break;
	case 3:
		resetPie();
		break;
	default:
		break;
	}
	pieChartView.startDataAnimation();
}
public void addDisAgree() {
	List<SliceValue> values = data.getValues();
	int lastdisagree=disagree;
	disagree=++disagree;
	computeRate();
	// Targets are written as literal 0 and 100 because this is the first vote of all.
	if(isFake){
		data.setHasLabels(true);
		values.get(0).setTarget(0);
		values.get(0).setLabel("");
		values.get(1).setTarget(100);
		values.get(1).setLabel("100%");
		values.get(2).setTarget(0);
		values.get(2).setLabel("");
		pieChartView.startDataAnimation();
		isFake=false;
		return;
	}
	switch (values.size()) {
	case 1:
		if(lastdisagree!=0){
			values.get(0).setTarget(disagreef);
			values.get(0).setLabel(disagreef+"%");
		}
		// The only slice is agree, so disagree is appended after it.
		if(agree!=0){
			SliceValue value1=new SliceValue(disagreef, Color.parseColor(disagreeColor));
			value1.setTarget(disagreef);
			value1.setLabel(disagreef+"%");
			values.add(value1);
			values.get(0).setTarget(agreef);
			values.get(0).setLabel(agreef+"%");
		}
		// The only slice is pass, so disagree is inserted ahead of it.
		if(pass!=0){
			SliceValue value=new SliceValue(disagreef, Color.parseColor(disagreeColor));
			value.setTarget(disagreef);
			value.setLabel(disagreef+"%");
			values.add(0, value);
			values.get(1).setTarget(passf);
			values.get(1).setLabel(passf+"%");
		}
		break;
	case 2:
		// The two slices are agree and pass, so disagree goes in between them at index 1.
		if(lastdisagree==0){
			SliceValue value1=new SliceValue(agreef, Color.parseColor(disagreeColor));
			value1.setTarget(disagreef);
			value1.setLabel(disagreef+"%");
			values.add(1, value1);
			values.get(0).setTarget(agreef);
			values.get(0).setLabel(agreef+"%");
			values.get(2).setTarget(passf);
			values.get(2).setLabel(passf+"%");
		}
			// When disagree already had votes, the missing option decides which pair is
			// retargeted.
			if(agree==0){
				values.get(0).setTarget(disagreef);
				values.get(0).setLabel(disagreef+"%");
				values.get(1).setTarget(passf);
				values.get(1).setLabel(passf+"%");
			}
			if(pass==0){
				values.get(0).setTarget(agreef);
				values.get(0).setLabel(agreef+"%");
				values.get(1).setTarget(disagreef);
				values.get(1).setLabel(disagreef+"%");
			
			}
		
		break;
	case 3:
		resetPie();
		break;
	default:
		break;
	}
	pieChartView.startDataAnimation();
}
public void addPass() {
	List<SliceValue> values = data.getValues();
	int lastpass=pass;
	pass=++pass;
	computeRate();
	if(isFake){
		values.get(0).setTarget(agreef);
		values.get(0).setLabel("");
		values.get(1).setTarget(disagreef);
		values.get(1).setLabel("");
		values.get(2).setTarget(passf);
		values.get(2).setLabel("100%");
		data.setHasLabels(true);
		pieChartView.startDataAnimation();
		isFake=false;
		return;
	}
	switch (values.size()) {
	case 1:
		// The lone slice is agree or disagree; pass is appended after it in either case.
		if(agree!=0){
			SliceValue value1=new SliceValue(passf, Color.parseColor(passColor));
			value1.setTarget(passf);
			value1.setLabel(passf+"%");
			values.add(value1);
			values.get(0).setTarget(agreef);
			values.get(0).setLabel(agreef+"%");
		}
		if(disagree!=0){
			SliceValue value=new SliceValue(passf, Color.parseColor(passColor));
			value.setTarget(passf);
			value.setLabel(passf+"%");
			values.add(value);
			values.get(0).setTarget(disagreef);
			values.get(0).setLabel(disagreef+"%");
		}
		if(lastpass!=0){
			values.get(0).setTarget(passf);
			values.get(0).setLabel(passf+"%");
			
		}
		break;
	case 2:
		// The two slices are agree and disagree, so pass is appended as the third.
		if(lastpass==0){
			SliceValue value1=new SliceValue(passf, Color.parseColor(passColor));
			value1.setTarget(passf);
			value1.setLabel(passf+"%");
			values.add(value1);
			values.get(0).setTarget(agreef);
			values.get(0).setLabel(agreef+"%");
			values.get(1).setTarget(disagreef);
			values.get(1).setLabel(disagreef+"%");
		}
		// Pass already had a slice; the zero option identifies the other slice at index 0.
		if(agree==0){
			values.get(0).setTarget(disagreef);
			values.get(0).setLabel(disagreef+"%");
			values.get(1).setTarget(passf);
			values.get(1).setLabel(passf+"%");
		}
		if(disagree==0){
			values.get(0).setTarget(agreef);
			values.get(0).setLabel(agreef+"%");
			values.get(1).setTarget(passf);
			values.get(1).setLabel(passf+"%");
		}
		
		break;
	case 3:
		resetPie();
		break;
	default:
		break;
	}
	pieChartView.startDataAnimation();
}
/**
 * Rounds half up to one decimal. Example: 2/3*100 = 66.666… gives 66.7.
 */
private float getFormatFloat(double f) {
	return new BigDecimal(f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
}
}
