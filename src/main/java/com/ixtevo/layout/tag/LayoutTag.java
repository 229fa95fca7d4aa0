/*
 * JSP tag keyed on layoutViewModel that includes the current layout's view or viewBo page, chosen
 * by front.
 */
package com.ixtevo.layout.tag;

import com.ixtevo.layout.view.model.LayoutViewModel;

import javax.servlet.jsp.JspException;

public class LayoutTag extends AbstractLayoutTag<LayoutViewModel> {

    public static final String LAYOUT_VIEW_MODEL = "layoutViewModel";

    {
        this.retrieveKey = LAYOUT_VIEW_MODEL;
    }

    @Override
    public int doStartTag() throws JspException {
        super.doStartTag();
        // With no view model nothing is included, but the body is still skipped.
        if (viewModel != null) {
            includeJSP(front ? viewModel.getLayout().getView() : viewModel.getLayout().getViewBo());
        }

        return SKIP_BODY;
    }
}
