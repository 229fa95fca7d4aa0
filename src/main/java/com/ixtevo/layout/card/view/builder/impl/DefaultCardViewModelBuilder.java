package com.ixtevo.layout.card.view.builder.impl;

import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.card.view.model.DefaultCardViewModel;

/**
 * Délégué par défaut qui va créer un simple viewModel
 */
public class DefaultCardViewModelBuilder extends AbstractViewModelBuilder<CardBean, DefaultCardViewModel> {

	@Override
	protected DefaultCardViewModel buildViewModel(DefaultCardViewModel viewModel, CardBean card) {
		return viewModel;
	}
}
