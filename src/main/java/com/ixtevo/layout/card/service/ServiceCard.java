package com.ixtevo.layout.card.service;

/**
 * Service des cards, donné par Spring aux constructeurs de viewModel des cards (bean serviceCard).
 */
public class ServiceCard {
}
