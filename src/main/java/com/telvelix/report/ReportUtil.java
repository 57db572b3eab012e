package com.telvelix.report;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public class ReportUtil {

	/**
	 * The template com/telvelix/report/NAME.jrxml, compiled.
	 */
	public static JasperReport getReport(String name) throws Exception {
		return JasperCompileManager.compileReport(ReportUtil.class.getResourceAsStream(name + ".jrxml")); //$NON-NLS-1$
	}
}
