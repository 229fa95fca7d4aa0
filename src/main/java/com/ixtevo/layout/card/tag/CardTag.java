package com.ixtevo.layout.card.tag;

import com.ixtevo.layout.card.view.model.CardViewModel;
import com.ixtevo.layout.tag.AbstractLayoutTag;

import javax.servlet.jsp.JspException;

/**
 * Tag qui permet d'afficher une card selon le bon template en fonction du contexte
 *
 */
public class CardTag extends AbstractLayoutTag<CardViewModel> {

	private static final long serialVersionUID = 1L;

	public CardTag() {
		this.retrieveKey = "CARD_VIEW_MODEL";
	}

	@Override
	public int doStartTag() throws JspException {
		super.doStartTag();
		if (this.viewModel != null && this.viewModel.getCardBean() != null) {
			this.includeJSP(this.front ? this.viewModel.getCardBean().getView() : this.viewModel.getCardBean().getViewBo());
		}
		return SKIP_BODY;
	}
}
