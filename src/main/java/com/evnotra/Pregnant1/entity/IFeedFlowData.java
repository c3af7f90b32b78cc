package com.evnotra.Pregnant1.entity;

/**
 * An entry of the home feed flow: a post, an ad or one of the fixed rows.
 */
public interface IFeedFlowData {
}
