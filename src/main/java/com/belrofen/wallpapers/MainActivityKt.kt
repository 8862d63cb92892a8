package com.belrofen.wallpapers
