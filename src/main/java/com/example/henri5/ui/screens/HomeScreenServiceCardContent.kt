package com.example.henri5.ui.screens
