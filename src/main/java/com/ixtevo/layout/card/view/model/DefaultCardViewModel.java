package com.ixtevo.layout.card.view.model;

import com.ixtevo.layout.card.bean.CardBean;

/**
 * Le viewModel par défaut à utiliser pour ajouter des informations complémentaires à la card
 */
public class DefaultCardViewModel extends CardViewModel<CardBean> {
}
