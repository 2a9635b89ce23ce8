package com.briverex.ticker.util
